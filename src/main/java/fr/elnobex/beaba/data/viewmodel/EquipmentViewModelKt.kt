/*
 * Form field keys used by EquipmentViewModel.addEquipment for its request map.
 */
@file:JvmName("EquipmentViewModelKt")

package fr.elnobex.beaba.data.viewmodel

const val KEY_BAR_CODE = "productCode"

const val KEY_PURCHASE_DATE = "purchaseDate"

const val KEY_SERIAL_NUMBER = "serialNumber"
