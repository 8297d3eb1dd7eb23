/*
 * Two kinds of legal document: Terms and Privacy.
 */
package com.telsavia.app.ui.screens

enum class LegalDocumentType {
    Terms,
    Privacy
}
