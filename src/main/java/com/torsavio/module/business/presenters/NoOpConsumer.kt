package com.torsavio.module.business.presenters

/**
 * 空操作消费者：
 * 作为响应消费回调，不对结果做任何处理。
 */
class NoOpConsumer : (Any?) -> Unit {
    /**
     * 处理响应数据（不执行任何操作）。
     * 参数：
     * - result：接口响应对象
     * 返回：无
     */
    override fun invoke(result: Any?) {
    }
}
