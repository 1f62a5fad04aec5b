/*
 * Mutable holder of a current position and an optional list of snapshot collections.
 */
package cn.ralsavo.lanwon.bean.consult.cut

import cn.ralsavo.lanwon.bean.file.SnapshotColl

//快照
class ConsultCutBean {

    var currentPosition = 0
    /**
     * Nullable, so null (unset) stays distinct from false.
     */
    var isSelf: Boolean? = null
    var snapshotColls : ArrayList<SnapshotColl>? = null
}
