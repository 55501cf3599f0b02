package com.lanratra.ibraceletplus.jyring.bean;

/**
 * An ECG recording session.
 */
public class EcgSession2 {
}
