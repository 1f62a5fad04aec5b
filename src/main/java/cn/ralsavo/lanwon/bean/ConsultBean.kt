/*
 * Data class combining a ConsultCount with a Page of Consult results.
 */
package cn.ralsavo.lanwon.bean

data class ConsultBean(
    val consultCount: ConsultCount,
    val pageResult: Page<Consult>
)
