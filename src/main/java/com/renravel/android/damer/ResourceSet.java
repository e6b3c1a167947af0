package com.renravel.android.damer;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Contains an application's resources that are subject to change at runtime. */
final class ResourceSet {

  /** Properties and images of the loaded piece set. */
  BoardProperties pieceSet;

  /** Image loaded from the context's resources. */
  Image baseImage;

  /** Images indexed by resource ID. */
  final Map imagesById = new HashMap();

  /** Raw image data indexed by image kind. */
  final Map imagesByKind = new EnumMap(ImageKind.class);

  /** Flag indicating that all images of the piece set are enabled. */
  private boolean highlighted;

  /**
   * Loads the resources that do not depend on the piece set.
   * 
   * @param context context to load the base image from
   * @param source resource holder
   * @param transparency resource ID of the base image
   */
  final void load(Context context, ResourceSource source, int transparency) {
    // Load the images that are stored under fixed resource IDs.
    for (int id = 1201; id <= 1262; id++) {
      byte[] bytes = source.getBytes(id);
      if (bytes != null) {
        imagesById.put(id, new Image(bytes, false));
      }
    }
    for (int id = 1100; id <= 1117; id++) {
      byte[] bytes = source.getBytes(id);
      if (bytes != null) {
        imagesById.put(id, new Image(bytes, false));
      }
    }
    for (int id = 70; id <= 73; id++) {
      byte[] bytes = source.getBytes(id);
      if (bytes != null) {
        imagesById.put(id, new Image(bytes, false));
      }
    }
    
    // Keep the raw data of the default images, indexed by their kind.
    for (Map.Entry entry : (Set<Map.Entry>) DefaultResources.kindsById.entrySet()) {
      imagesByKind.put(entry.getValue(), source.getBytes(((Integer) entry.getKey()).intValue()));
    }
    
    baseImage = new Image(context, transparency, false);
    applyState(false, false, false);
  }
  
  /**
   * Loads the images and properties of a piece set.
   * 
   * @param source resource holder
   * @param firstIndex resource ID of the piece set's first image
   * @param tiled flag indicating that all images are read from the source
   */
  final void loadPieces(ResourceSource source, int firstIndex, boolean tiled) {
    Map images = new HashMap();
    for (ImageKind kind : ImageKind.values()) {
      Image image = null;
      if (firstIndex == 2100 || tiled 
          || !DefaultResources.kindsById.values().contains(kind)) {
        byte[] bytes = source.getBytes(firstIndex + kind.ordinal());
        if (bytes != null) {
          boolean tiledImage = 
              kind == ImageKind.BACKGROUND || kind == ImageKind.BOARD_BACKGROUND;
          image = new Image(bytes, tiledImage);
        }
        
      // Use the default image data that was kept by load().
      } else {
        byte[] bytes = (byte[]) imagesByKind.get(kind);
        if (bytes != null) {
          image = new Image(bytes, false);
        }
      }
      
      if (image != null) {
        images.put(kind, image);
      }
    }
    
    // Load board properties from the piece set's definitions.
    ByteArrayInputStream propertyFile = 
        new ByteArrayInputStream(source.getBytes(firstIndex + 99));
    try {
      pieceSet = Drawables.parseProperties(images, propertyFile);
      
      // The piece set with ID 2100 uses no offset.
      if (firstIndex == 2100) {
        pieceSet.offset = 0;
      }
    } catch (IOException e) {
      MathUtil.reportError(e);
    }
    applyHighlight();
  }
  
  /**
   * Changes the state of the cached images, based on the given parameters.
   * 
   * @param highlighted flag indicating whether all images of the piece set are enabled
   * @param wallLoaded flag indicating whether the base image is enabled
   * @param tiledWalls flag indicating whether the images with IDs 1100 to 1117 are enabled
   */
  final void applyState(boolean highlighted, boolean wallLoaded, boolean tiledWalls) {
    this.highlighted = highlighted;
    applyHighlight();
    if (baseImage != null) {
      baseImage.setEnabled(wallLoaded);
    }
    for (Map.Entry entry : (Set<Map.Entry>) imagesById.entrySet()) {
      int id = ((Integer) entry.getKey()).intValue();
      boolean onDemand = id >= 1100 && id <= 1117;
      
      // The images with IDs 1100 to 1117 are only enabled on request; all others always are.
      ((Image) entry.getValue()).setEnabled(!onDemand || tiledWalls);
    }
  }
  
  /** Enables the piece set's images as requested; its background is always enabled. */
  private void applyHighlight() {
    if (pieceSet != null) {
      for (ImageKind kind : ImageKind.values()) {
        Image piece = pieceSet.getImage(kind);
        if (piece != null) {
          boolean tiedToPlayer = kind == ImageKind.BACKGROUND;
          piece.setEnabled(highlighted || tiedToPlayer);
        }
      }
    }
  }
  
}
