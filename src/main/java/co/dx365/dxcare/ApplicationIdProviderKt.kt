/*
 * Holds the storage key under which the application id is kept.
 */
@file:JvmName("ApplicationIdProviderKt")

package co.dx365.dxcare

internal const val APPLICATION_ID_KEY = "APPLICATION_ID_KEY"
