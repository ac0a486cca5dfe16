/*
 * Stand-in for the accessor that Kotlin Android Extensions (a compiler plugin that newer Kotlin
 * no longer ships) generated for layout fragment_color: looks up its views by id on a View.
 */
package kotlinx.android.synthetic.main.fragment_color.view

import android.support.wearable.view.WearableRecyclerView
import android.view.View
import com.melmenia.officerarmy.R

/** The WearableRecyclerView with id color_list inside this view. */
val View.color_list: WearableRecyclerView
    get() = findViewById(R.id.color_list)
