/*
 * Shows the device's phone contacts in a searchable list. onCreateView queries phone-number rows
 * from the contacts provider, sorted by display name, and starts LoadContactsTask. The task turns
 * each row into a NamedValue with name, number, contact id and thumbnail bitmap off the main
 * thread, then hands the list to a ContactAdapter with dividers. The search view in the options
 * menu filters that adapter as text is submitted or changed. The cursor and the contacts list are
 * shared between onCreateView and the task: the task consumes and closes the cursor, and
 * onPostExecute reads the filled list.
 */
package com.telvelin.fragment;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.R;
import com.telvelin.adapters.ContactAdapter;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.network.NamedValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends android.support.v4.app.Fragment 
{
    RecyclerView recyclerView;
    ContactAdapter contactsAdapter;
    List<NamedValue> contacts;
    ContentResolver resolver;
    ProgressDialog2 progressDialog;
    Cursor contactsCursor;
    private SearchView searchView;

    /**
     * Walks the view tree depth first and turns every TextView white; other leaf views are left
     * alone. Applied to the search view so its text views show in white.
     */
    private void applyTextColor(View view)
    {
        if (view != null)
        {
            if (view instanceof TextView)
            {
                TextView textViewChild = (TextView) view;
                textViewChild.setTextColor(Color.WHITE);
            }

            else if (view instanceof ViewGroup)
            {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++)
                {
                    applyTextColor(viewGroup.getChildAt(i));
                }
            }
        }
    }

    private void hideProgress()
    {
        progressDialog.dismiss();
    }

    /**
     * Opened from the loading task's onPreExecute and closed from its onPostExecute.
     */
    private void showProgress()
    {
        progressDialog = new ProgressDialog2(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Called only because onCreateView set setHasOptionsMenu(true).
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        super.onCreateOptionsMenu(menu, menuInflater);

        menuInflater.inflate(R.menu.menu_search, menu);

        try
        {
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            MenuItem searchMenuItem = menu.findItem(R.id.action_filter_search);
            searchView = (SearchView) searchMenuItem.getActionView();
            // Ties the search view to this activity's searchable configuration through
            // SearchManager.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            // Integer.MAX_VALUE removes the default width cap so the expanded field can fill the
            // toolbar.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query)
                {
                    // The adapter stays null until loading finishes, so a submit before then does
                    // nothing.
                    if (contactsAdapter != null) contactsAdapter.getFilter().filter(query);

                    // Returning false leaves the submit to the SearchView's default handling.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    try {
                        // Before the adapter exists this call fails and the catch below absorbs
                        // it, so typing early has no effect.
                        contactsAdapter.getFilter().filter(newText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                }

            });

            applyTextColor(searchView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.callogdetails, container, false);

        resolver = getActivity().getContentResolver();

        contacts = new ArrayList<>();

        recyclerView = (RecyclerView) v.findViewById( R.id.recycleView );

        // A null projection returns all columns. Each row is one phone number, so a contact with
        // two numbers appears twice with the same CONTACT_ID. The query runs on the main thread.
        contactsCursor = getActivity().getContentResolver().query(Phone.CONTENT_URI, null, null, null,  Phone.DISPLAY_NAME + " ASC");
        contacts = new ArrayList<>();

        // onPreExecute shows the progress dialog on the main thread before doInBackground starts.
        new LoadContactsTask().execute();

        setHasOptionsMenu(true);

        return v;
    }

    class LoadContactsTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids)
        {
            // A null cursor is only logged, so contacts stays empty and onPostExecute shows "No
            // data Found".
            if (contactsCursor != null)
            {
                // With zero rows the user sees this toast and then, from onPostExecute, "No data
                // Found" as well.
                if (contactsCursor.getCount() == 0)
                {
                    // Toasts must be shown on the UI thread
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(getActivity(), "No contacts in your contact list.", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                while (contactsCursor.moveToNext())
                {
                    String contactId = contactsCursor.getString(contactsCursor.getColumnIndex(Phone.CONTACT_ID));
                    String contactDisplayName = contactsCursor.getString(contactsCursor.getColumnIndex(Phone.DISPLAY_NAME));
                    // DATA1 holds the phone number for this row type.
                    String contactNumber = contactsCursor.getString(contactsCursor.getColumnIndex(Phone.DATA1));
                    contactsCursor.getString(contactsCursor.getColumnIndex(Phone.DATA2));
                    String contactImageUri = contactsCursor.getString(contactsCursor.getColumnIndex(Phone.PHOTO_THUMBNAIL_URI));

                    Bitmap profileImage;

                    try
                    {
                        // Rows without a thumbnail URI, and thumbnails that fail with IOException,
                        // get a null image.
                        if(contactImageUri!=null)
                        {
                            // Each thumbnail is decoded into a full Bitmap here, so loading time
                            // grows with the number of contacts that have photos.
                            profileImage = MediaStore.Images.Media.getBitmap(resolver, Uri.parse(contactImageUri));
                        }
                        else
                        {
                            profileImage=null;
                            Log.e("No Image Thumb","--------------");
                        }
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                        profileImage=null;
                    }

                    NamedValue person = new NamedValue();
                    person.setImage(profileImage);
                    person.setName(contactDisplayName);
                    person.setValue(contactNumber);
                    person.setId(contactId);

                    contacts.add(person);
                }
                // Closed after the last row, so this cursor can only be read through once.
                contactsCursor.close();
            }

            else
            {
                Log.e("Cursor close 1", "----------------");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            try
            {
                // onPostExecute runs on the main thread, so the adapter and recycler view can be
                // touched here.
                hideProgress();

                if (contacts != null && contacts.size() > 0)
                {
                    // The adapter and divider are attached only when at least one row was read.
                    contactsAdapter = new ContactAdapter(getActivity(), contacts);
                    recyclerView.setAdapter(contactsAdapter);
                    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
                    recyclerView.addItemDecoration(dividerItemDecoration);
                }

                else
                {
                    Toast.makeText(getActivity(), "No data Found", Toast.LENGTH_SHORT).show();
                }
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            showProgress();
        }
    }
}
