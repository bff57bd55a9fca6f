/*
 * Names the kinds of medical answers by the text key that goes in MedicalInfo.type. For example,
 * MANDATORY_INTAKE uses the key "parq".
 */
package app.medicalinfo;

public enum MedicalInfoCategory {
  MAIN_GOAL("main_goal"),
  MAIN_GOAL_EXTRA_INFO("main_goal_extra_info"),
  INJURY_EXTRA_INFO("injury_extra_info"),
  INJURY("injury"),
  EMERGENCY_CONTACT_NAME("emergency_contact_name"),
  EMERGENCY_PHONE_NUMBER("emergency_phone_number"),
  DISEASE("disease"),
  DISEASE_EXTRA_INFO("disease_extra_info"),
  MANDATORY_INTAKE("parq");

  public final String technicalValue;

  MedicalInfoCategory(String value) {
    this.technicalValue = value;
  }

  public final String getTechnicalValue() {
    return technicalValue;
  }

  /**
   * Because toString returns the key, using a constant in string concatenation gives "parq" rather
   * than "MANDATORY_INTAKE".
   */
  @Override
  public String toString() {
    return technicalValue;
  }
}
