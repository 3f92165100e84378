package com.bralevex.library.covid.entity

/**
 * Carries one nullable enable flag, which is null unless it is set.
 */
class HealthReportRuleBean(var enable: Boolean? = null)
