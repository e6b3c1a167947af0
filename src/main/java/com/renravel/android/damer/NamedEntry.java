package com.renravel.android.damer;

/** Immutable name, display string and theme. */
public class NamedEntry {
  
  /** Name of the entry. */
  public final String name;
  
  /** Display string. */
  public final String label;
  
  /** Associated theme. */
  public final Theme theme;
  
  
  NamedEntry(String name, String label, Theme theme) {
    MathUtil.checkNotNull(name);
    MathUtil.checkNotNull(label);
    MathUtil.checkNotNull(theme);
    this.name = name;
    this.label = label;
    this.theme = theme;
  }
  
}
