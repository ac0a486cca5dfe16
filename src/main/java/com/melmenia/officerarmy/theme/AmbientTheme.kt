/*
 * One ambient-mode option: its id, icon drawable, display name and color resource.
 */
package com.melmenia.officerarmy.theme

class AmbientTheme(
    var themeId: Int,
    var themeIcon: Int,
    var themeName: String,
    var ambientColor: Int
)
