/*
 * Lists TemplatesCatalog grouped by category: each category gets a header item, followed by the
 * templates whose category matches it. Order follows categories, and then catalog order within
 * each one. Tapping a row passes that template's id to onOpen. The screen keeps no state of its
 * own.
 */
package com.caltenor.app.ui.screens.templates

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.caltenor.app.domain.templates.TemplatesCatalog
import com.caltenor.app.ui.components.MagicScaffold

/** The built-in templates under their categories; onOpen gets the id of the one tapped. */
@Composable
fun TemplatesScreen(onOpen: (String) -> Unit) {
    MagicScaffold(title = "Templates") { padding ->
        LazyColumn(Modifier.padding(padding).fillMaxSize()) {
            // A template is listed only if its category appears in categories. A category with no
            // matching templates shows its header alone.
            TemplatesCatalog.categories.forEach { category ->
                item {
                    Text(
                        category,
                        style = MaterialTheme.typography.titleSmall,
                        color = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    )
                }
                // The filter walks all templates once for each category each time the list content
                // is built.
                items(TemplatesCatalog.all.filter { it.category == category }) { template ->
                    ListItem(
                        headlineContent = { Text(template.title) },
                        supportingContent = { Text(template.description) },
                        leadingContent = { Icon(template.icon, contentDescription = null) },
                        modifier = Modifier.clickable { onOpen(template.id) },
                    )
                }
            }
        }
    }
}
