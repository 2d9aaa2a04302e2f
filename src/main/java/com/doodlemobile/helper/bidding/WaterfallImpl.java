package com.doodlemobile.helper.bidding;

import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * A waterfall whose entries stay ordered by price, highest first; an entry goes after those of
 * the same price.
 */
public class WaterfallImpl implements Waterfall {
    private final List<WaterfallEntry> entries = new ArrayList<WaterfallEntry>();

    @Override
    public Waterfall createWaterfallCopy() {
        WaterfallImpl copy = new WaterfallImpl();
        copy.entries.addAll(entries);
        return copy;
    }

    @Override
    public void insert(WaterfallEntry entry) {
        int i = 0;
        while (i < entries.size() && entries.get(i).getCPMCents() >= entry.getCPMCents()) {
            i++;
        }
        entries.add(i, entry);
    }

    @Override
    public Iterable<WaterfallEntry> entries() {
        return entries;
    }
}
