/*
 * Lists the categories a coach note can have. Each constant pairs a string resource id for the
 * label with a lowercase key such as "coaching".
 */
package app.ralvadex;

import velrato.android.virtuagym.pro.roeprofa.R;

public enum NoteType {
  GENERAL(R.string.note_type_general, "general"),
  COACHING(R.string.note_type_coaching, "coaching"),
  PRODUCTS(R.string.note_type_products, "products");

  public final int mNameResId;
  public final String mTechnicalValue;

  /**
   * The resource id comes first and the key second, matching the constants above.
   */
  NoteType(int resId, String technicalValue) {
    mNameResId = resId;
    mTechnicalValue = technicalValue;
  }

  public int getNameResId() {
    return mNameResId;
  }

  public String getTechnicalValue() {
    return mTechnicalValue;
  }
}
