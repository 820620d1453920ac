package com.peldetra.framework.services.function;

/**
 * Adds nothing of its own; every member comes from StringToolKit.
 */
public class HtmlStringToolKit extends StringToolKit{
} //>>>end class HtmlStringToolKit
