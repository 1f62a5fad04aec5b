/*
 * Holds one patient's application record, mostly as strings, with two mutable time fields set
 * after construction.
 */
package cn.ralsavo.lanwon.bean

/**
 * dueDate, lastMenstruation, patientIdcard and pregnantDay are typed Any, so readers must check
 * their runtime type, and no property accepts null.
 */
data class PatientInfo(
        val applyId: String,
        val clinicDepartment: String,
        val clinicDepartmentCode: String,
        val clinicDiagnosis: String,
        val clinicHistory: String,
        val clinicHospital: String,
        val clinicHospitalId: String,
        val consultProjectId: String,
        val consultProjectName: String,
        val consultTypeId: String,
        val consultTypeName: String,
        val dueDate: Any,
        val fetusNum: String,
        val height: String,
        val lastMenstruation: Any,
        val patientAge: Int,
        val patientAgeUnit: String,
        val patientBirth: String,
        val patientHisId: String,
        val patientId: String,
        val patientIdcard: Any,
        val patientName: String,
        val patientSex: Int,
        val patientSource: String,
        val patientTel: String,
        val pregnancyTimes: String,
        val pregnantDay: Any,
        val pregnantWeek: String,
        val remark: String,
        val studyId: String,
        val studyObjective: String,
        val weight: String
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and copy resets it
     * to empty.
     */
    var recordTime = ""
    var duringTime = ""
}
