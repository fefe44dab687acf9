/*
 * Checks by reflection that InitYiDunBean's businessId and switch fields carry a JsonKey of the
 * same name at run time; a missing annotation gives null and fails the comparison.
 */
package com.galravex.login.bean

import com.mitenia.annotation.JsonKey
import org.junit.Assert.assertEquals
import org.junit.Test

class InitYiDunBeanTest {

    @Test
    fun fieldsCarryTheirJsonKeysAtRunTime() {
        val keys = listOf("businessId", "switch").map {
            InitYiDunBean::class.java.getDeclaredField(it).getAnnotation(JsonKey::class.java)?.value
        }
        assertEquals(listOf("businessId", "switch"), keys)
    }
}
