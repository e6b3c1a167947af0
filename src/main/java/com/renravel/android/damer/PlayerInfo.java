package com.renravel.android.damer;

/**
 * Player information passed to the renderer.
 */
public final class PlayerInfo {
  final String name;
  final Integer time;
  final int iconId;

  /**
   * Creates the player information with the given properties.
   *
   * @param name the player name
   * @param time not stored; the time box value is always {@code null}
   * @param iconId the image id to use as the player icon
   */
  public PlayerInfo(String name, Integer time, int iconId) {
    this.name = name;
    // A null value makes drawPlayerBar skip the time and use the 66-unit box.
    this.time = null;
    this.iconId = iconId;
  }
}
