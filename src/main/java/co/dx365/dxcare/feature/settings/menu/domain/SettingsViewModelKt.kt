/*
 * These are the URLs sent in OpenExternalLink signals for the Legal and Support entries.
 */
package co.dx365.dxcare.feature.settings.menu.domain

const val LINK_LEGAL_INFO = "https://support.company.example/legal"

const val LINK_SUPPORT = "https://support.company.example/care"
