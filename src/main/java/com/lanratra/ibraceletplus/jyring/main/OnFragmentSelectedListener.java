package com.lanratra.ibraceletplus.jyring.main;

/**
 * Fragment选中状态变化基础接口
 */
public interface OnFragmentSelectedListener {

    /**
     * Fragment被选中时调用
     */
    void onFragmentSelected();

    /**
     * Fragment不再被选中时调用
     */
    void onFragmentUnselected();
}
