package com.lanratra.ibraceletplus.jyring.bean;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders scanned devices by signal, strongest ("tvRssi") first.
 */
public class ComparatorDevice implements Comparator<HashMap<String, Object>> {
    @Override
    public int compare(HashMap<String, Object> a, HashMap<String, Object> b) {
        return Integer.compare((Integer) b.get("tvRssi"), (Integer) a.get("tvRssi"));
    }
}
