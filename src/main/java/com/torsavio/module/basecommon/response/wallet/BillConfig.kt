/*
 * Nested payload: transactionsType splits ConfigType entries into income and expend lists, each
 * entry a numeric type with its name.
 */
package com.torsavio.module.basecommon.response.wallet

/**
 * 资金流水筛选配置
 */
class BillConfig(var transactionsType: TransactionsType? = null) {

    class TransactionsType(var income: List<ConfigType>? = null, var expend: List<ConfigType>? = null)

    class ConfigType(var type: Int = 0, var name: String? = null)
}
