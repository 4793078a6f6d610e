package com.calrero;

/**
 * Pusta aktywnosc
 */
public class EmptyActivity extends BaseActivity {
}
