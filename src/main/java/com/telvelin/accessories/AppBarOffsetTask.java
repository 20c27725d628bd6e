/*
 * Defers a header-colour update by holding an owner, an offset and an AppBarLayout, then passing
 * the offset and bar to owner.updateHeaderColors when run.
 */
package com.telvelin.accessories;

import android.support.design.widget.AppBarLayout;

public final class AppBarOffsetTask implements Runnable {
    private final TataCliq owner;
    private final int offset;
    private final AppBarLayout appBar;

    public AppBarOffsetTask(TataCliq owner, int offset, AppBarLayout appBar) {
        this.owner = owner;
        this.offset = offset;
        this.appBar = appBar;
    }

    @Override
    public final void run() {
        owner.updateHeaderColors(offset, appBar);
    }
}
