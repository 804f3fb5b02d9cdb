package com.bigkoo.convenientbanner.holder;

// Stand-in for ConvenientBanner's CBViewHolderCreator (the library is not served): makes a Holder per page.
public interface CBViewHolderCreator<H extends Holder> {
    H createHolder();
}
