/*
 * Lists six placeholder baby drawables, and each constant exposes its drawable resource ID through
 * resValue.
 */
package fr.elnobex.beaba.data.model

import fr.elnobex.beaba.R

enum class ChildPlaceholderVariant {

    Value1 {
        override val resValue = R.drawable.pl_baby_1
    },

    Value2 {
        override val resValue = R.drawable.pl_baby_2
    },

    Value3 {
        override val resValue = R.drawable.pl_baby_3
    },

    Value4 {
        override val resValue = R.drawable.pl_baby_4
    },

    Value5 {
        override val resValue = R.drawable.pl_baby_5
    },

    Value6 {
        override val resValue = R.drawable.pl_baby_6
    };

    abstract val resValue: Int

    companion object {
        /**
         * Returns the drawable ID of Value3 on every call.
         */
        fun randomValue(): Int {
            return Value3.resValue
        }
    }
}
