// Stand-in for the wheel-view library's item-selected listener (com.weidongjian.meitu.wheelviewdemo,
// not served on Maven Central): told the index of the item that settles in the middle of a LoopView.
package com.weidongjian.meitu.wheelviewdemo.view;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
