/*
 * Lists the body areas an injury can be recorded for. Each constant pairs a string resource id for
 * the shown label with a fixed lowercase key, for example "fingers" for FINGERS.
 */
package app.medicalinfo;

import velrato.android.virtuagym.pro.roeprofa.R;

public enum InjuryType {
    COMBINATION(R.string.injury_combination, "combination"),
    CORE(R.string.injury_core, "core"),
    ELBOW(R.string.injury_elbow, "elbow"),
    ANKLE(R.string.injury_ankle, "ankle"),
    HIP(R.string.injury_hip, "hip"),
    KNEE(R.string.injury_knee, "knee"),
    NECK(R.string.injury_neck, "neck"),
    WRIST(R.string.injury_wrist, "wrist"),
    SHOULDER(R.string.injury_shoulder, "shoulder"),
    FINGERS(R.string.injury_fingers, "fingers"),
    SPINE(R.string.injury_spine, "spine");

    public final String technicalValue;
    public final int nameResId;

    /**
     * The order matches the constants above: the resource id first, then the key.
     */
    InjuryType(int resId, String technicalValue) {
        this.nameResId = resId;
        this.technicalValue = technicalValue;
    }

    public final int getNameResId() {
        return nameResId;
    }

    public final String getTechnicalValue() {
        return technicalValue;
    }
}
