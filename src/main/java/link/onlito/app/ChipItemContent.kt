/*
 * Draws one filter chip of a lazy list, using the item at the index as its label. The chip shows
 * as selected when its label equals the shared activeFilter value. A click writes that label into
 * activeFilter, so only the chip clicked last matches.
 */
package link.onlito.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

internal class ChipItemContent(
    private val items: List<Any>,
    private val activeFilter: MutableState<String?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val chip = items[index] as String
        val selected = activeFilter.value == chip
        // A click never clears the filter; clicking the selected chip writes the same value again.
        val onClick = remember(chip) { { activeFilter.value = chip } }
        FilterChip(
            selected = selected,
            onClick = onClick,
            label = { FilterChipLabel(chip) },
            colors = FilterChipDefaults.filterChipColors(
                containerColor = Color.Transparent,
                labelColor = LitoMuted,
                selectedContainerColor = LitoWhite,
                selectedLabelColor = LitoBlack,
            ),
            border = FilterChipDefaults.filterChipBorder(
                enabled = true,
                selected = selected,
                borderColor = LitoBorder,
            ),
        )
    }
}
