/*
 * Uses ConsultRepository's behaviour unchanged and adds no members of its own.
 */
package cn.ralsavo.lanwon.ui.main.consult.receive.more

import cn.ralsavo.lanwon.ui.main.consult.ConsultRepository

class ConsultMoreRepository: ConsultRepository() {
}
