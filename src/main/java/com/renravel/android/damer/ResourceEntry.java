package com.renravel.android.damer;

/** Dropdown item whose icon is looked up by its value. */
public final class ResourceEntry extends DropdownItem {

  private DialogActivity activity;
  
  public ResourceEntry(Object value, String label, DialogActivity activity) {
    super(value, label);
    this.activity = activity;
  }

  @Override
  protected final Image getIcon() {
    Integer id = (Integer) LocalizedMessages.languageIconIds.get(value);
    return activity.getElement(id.intValue());
  }

}
