package com.telvelin.Packages;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telvelin.MenuTile;
import com.telvelin.R;
import com.telvelin.Rows;
import com.telvelin.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The holiday packages on offer (PackageListActivity, service menu tile PACKAGE). */
@RunWith(RobolectricTestRunner.class)
public class PackageListTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theActivePackagesAreListedAndOneOpensItsDetails() throws Exception {
        PackageListActivity screen = Robolectric.buildActivity(PackageListActivity.class,
                MenuTile.open(backend, "PACKAGE", PackageListActivity.class)).setup().get();
        TestBackend.waitFor(() -> screen.packageList.getAdapter() != null);
        assertEquals(1, screen.packageList.getChildCount());
        assertEquals(View.GONE, screen.noDataText.getVisibility());
        View goa = screen.packageList.getChildAt(0);
        assertEquals("Goa Beach Holiday", ((TextView) goa.findViewById(R.id.tvNightAndDays)).getText().toString());
        assertEquals(true, ((TextView) goa.findViewById(R.id.tvPackagePrice)).getText().toString().startsWith("\u20b9 21249"));

        Rows.tap(goa);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(PackageActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("P1", details.getStringExtra("idvalue"));
    }
}
