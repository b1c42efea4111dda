package com.zenletix.zentadex.si.model;

/**
 * Numbering structure of an invoice.
 */
public enum NumberingStructure {

  /**
   * Constant names are the serialized values, so renaming one changes the XML.
   */
  C,
  B
}
