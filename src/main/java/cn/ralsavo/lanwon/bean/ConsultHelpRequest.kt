/*
 * Carries the filters and paging values for a consultation help list query. Fields with a private
 * setter can be read from outside but not assigned there, so they keep their null default unless
 * this class sets them.
 */
package cn.ralsavo.lanwon.bean

class ConsultHelpRequest {
    var status: String? = null
    var beginDate: String? = null
    var endDate: String? = null
    var applyHospitalName: String? = null
        private set
    var isEmergency: String? = null
        private set
    var applyDoctorId: String? = null
        private set
    var currentPage: Int? = 1
    var receiveHospitalName: String? = ""
    var consultTypeId: String? = null
        private set
    var patientSource: String? = null
        private set
    var deleteStatus: String? = null
        private set
    var receiveDoctorId: String? = null
        private set
    var filterConsultId: String? = null
    var patientName: String? = null
        private set
    var consultProjectId: String? = null
        private set
    var patientHisId: String? = null
        private set
    var participateDoctorId: String? = null
        private set
    var patientSex: String? = null
        private set
    var matchParams: String? = ""
    /**
     * Fixed at 10 and, like systemType, has no setter, so every request sends the same page size
     * and system type.
     */
    val pageSize = 10
    val systemType = "us"
}
