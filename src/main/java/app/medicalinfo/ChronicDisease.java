/*
 * Lists the chronic disease choices a member can report. Each constant pairs an Android string
 * resource id, used for the label shown to the user, with a fixed lowercase key that stands for
 * the disease when it is stored or compared as text.
 */
package app.medicalinfo;

import velrato.android.virtuagym.pro.roeprofa.R;

public enum ChronicDisease {
    BURNOUT(R.string.chronic_disease_burnout, "burnout"),
    CFS(R.string.chronic_disease_cfs, "cfs"),
    CANCER(R.string.chronic_disease_cancer, "cancer"),
    CARDIOVASCULAR(R.string.chronic_disease_cardiovascular, "cardiovascular"),
    LUNGS(R.string.chronic_disease_lungs, "lungs"),
    BACK_SHOULDER_NECK(R.string.chronic_disease_back_shoulder_neck, "back_shoulder_neck"),
    DIABETES(R.string.chronic_disease_diabetes, "diabetes"),
    FIBROMYALGIA(R.string.chronic_disease_fibromyalgia, "fibromyalgia"),
    INSULIN_RESISTANCE(R.string.chronic_disease_insulin_resistance, "insulin_resistance"),
    METABOLIC_SYNDROME(R.string.chronic_disease_metabolic_syndrome, "metabolic_syndrome"),
    MSD(R.string.chronic_disease_msd, "msd"),
    OSTEOARTHRITIS(R.string.chronic_disease_osteoarthritis, "osteoarthritis"),
    OSTEOPOROSIS(R.string.chronic_disease_osteoporosis, "osteoporosis"),
    OBESITY(R.string.chronic_disease_obesity, "obesity"),
    ARTHRITIS(R.string.chronic_disease_arthritis, "arthritis");

    /**
     * The lowercase key for this disease, for example "back_shoulder_neck" for BACK_SHOULDER_NECK;
     * it is fixed per constant and never changes at runtime.
     */
    public final String technicalValue;
    public final int nameResId;

    /**
     * The resource id comes first and the key second; each constant above passes its arguments in
     * that order.
     */
    ChronicDisease(int resId, String technicalValue) {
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
