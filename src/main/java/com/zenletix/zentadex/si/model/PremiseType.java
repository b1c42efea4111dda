package com.zenletix.zentadex.si.model;

/**
 * Type of a business premise.
 */
public enum PremiseType {
  /**
   * Constant names are the serialized values, so renaming one changes the XML.
   */
  A,
  B,
  C
}
