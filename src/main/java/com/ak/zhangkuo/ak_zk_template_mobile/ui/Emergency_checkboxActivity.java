/*
 * Declares an empty class that has no members or behaviour.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

public class Emergency_checkboxActivity {}
