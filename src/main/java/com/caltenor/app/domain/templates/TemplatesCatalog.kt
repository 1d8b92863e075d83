/*
 * Holds a fixed, ordered list of prompt templates and lets callers find one by id or list the
 * categories they fall under. Each template pairs display data (title, description, icon,
 * category) and a list of form fields with a trailing lambda. That lambda takes a map of field
 * values and returns a BuiltPrompt with a system and a user message. The lambdas read values
 * through the private trim-and-default helper, so any key that is absent from the map still
 * produces a complete prompt. Lookup and category listing both scan the same list in its declared
 * order.
 */
package com.caltenor.app.domain.templates

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AlternateEmail
import androidx.compose.material.icons.outlined.Article
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.Code
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Summarize
import androidx.compose.material.icons.outlined.Translate
import androidx.compose.material.icons.outlined.Tune

/** Built-in prompt templates; each carries its own form fields and a prompt builder. */
object TemplatesCatalog {

    /**
     * Returns the value for key with surrounding whitespace removed, or an empty string when the
     * key is absent; for example, a map holding topic as "  remote work " gives "remote work",
     * while a missing audience gives "", so the prompt line reads "Audience: " with nothing after
     * it. The value is never null, which lets every builder interpolate it directly into a string
     * template without checks.
     */
    private fun get(map: Map<String, String>, key: String) = map[key]?.trim() ?: ""

    /**
     * Built once when the object is first accessed; list order is the order callers see and the
     * order categories are derived in. Each builder reads keys that match the first argument of
     * its own TemplateField entries, so renaming a field key without changing the matching get
     * call leaves that line of the prompt empty. In the raw-string builders, trimIndent runs on
     * the finished string after values are substituted, so the indent it removes is the smallest
     * one among all non-blank lines, including any lines inside an inserted multiline value such
     * as code. The summarize and translate builders join their parts with an explicit newline
     * instead of trimIndent, and grammar_fix sends the trimmed text alone as the user message.
     */
    val all: List<Template> = listOf(
        Template(
            id = "blog_intro",
            title = "Blog Post Intro",
            description = "Punchy intro paragraph that hooks the reader.",
            icon = Icons.Outlined.Article,
            category = "Writing",
            fields = listOf(
                TemplateField("topic", "Topic", "e.g. The future of remote work"),
                TemplateField("audience", "Audience", "e.g. startup founders"),
                TemplateField("tone", "Tone", "e.g. confident, friendly")
            )
        ) { m ->
            BuiltPrompt(
                system = "You are a professional content writer. Output is plain prose, no markdown.",
                user = """
                        Write an engaging blog post introduction (90–120 words).
                        Topic: ${get(m, "topic")}
                        Audience: ${get(m, "audience")}
                        Tone: ${get(m, "tone")}
                        Hook the reader in the first sentence and end on a transition into the main content.
                    """.trimIndent()
            )
        },

        Template(
            id = "seo_meta",
            title = "SEO Meta Description",
            description = "155-character meta description optimized for click-through.",
            icon = Icons.Outlined.Search,
            category = "Marketing",
            fields = listOf(
                TemplateField("page_topic", "Page topic", "e.g. CRM for small teams"),
                TemplateField("primary_keyword", "Primary keyword", "e.g. small business CRM")
            )
        ) { m ->
            BuiltPrompt(
                system = "You are an SEO specialist. Output exactly one line, max 155 characters, no quotes.",
                user = """
                        Write a meta description.
                        Page topic: ${get(m, "page_topic")}
                        Primary keyword: ${get(m, "primary_keyword")} (must appear naturally).
                        Drive click-through with a clear value prop and a soft call to action.
                    """.trimIndent()
            )
        },

        Template(
            id = "product_desc",
            title = "Product Description",
            description = "Conversion-focused product description for ecommerce.",
            icon = Icons.Outlined.Description,
            category = "Marketing",
            fields = listOf(
                TemplateField("product", "Product name", "e.g. Aurora desk lamp"),
                TemplateField("features", "Key features", "comma-separated", multiline = true),
                TemplateField("buyer", "Target buyer", "e.g. remote workers")
            )
        ) { m ->
            BuiltPrompt(
                system = "You are an ecommerce copywriter who writes in clear, benefit-led language.",
                user = """
                        Write a product description (~120 words) plus 3 bullet-point benefits.
                        Product: ${get(m, "product")}
                        Features: ${get(m, "features")}
                        Buyer: ${get(m, "buyer")}
                    """.trimIndent()
            )
        },

        Template(
            id = "email_subject",
            title = "Email Subject Lines",
            description = "5 subject-line variants for an email campaign.",
            icon = Icons.Outlined.AlternateEmail,
            category = "Marketing",
            fields = listOf(
                TemplateField("email_about", "What's the email about?", multiline = true),
                TemplateField("goal", "Goal", "e.g. drive sign-ups")
            )
        ) { m ->
            BuiltPrompt(
                system = "You write high-CTR email subject lines. Each under 55 characters. No emoji unless asked.",
                user = """
                        Email content: ${get(m, "email_about")}
                        Goal: ${get(m, "goal")}
                        Return 5 numbered subject lines, each on its own line.
                    """.trimIndent()
            )
        },

        Template(
            id = "social_post",
            title = "Social Media Post",
            description = "LinkedIn or X post tailored to a topic.",
            icon = Icons.Outlined.Campaign,
            category = "Marketing",
            fields = listOf(
                TemplateField("platform", "Platform", "LinkedIn or X"),
                TemplateField("topic", "Topic", multiline = true),
                TemplateField("voice", "Voice", "e.g. punchy, expert")
            )
        ) { m ->
            BuiltPrompt(
                system = "You are a social media writer. Match the platform's native voice and format.",
                user = """
                        Platform: ${get(m, "platform")}
                        Topic: ${get(m, "topic")}
                        Voice: ${get(m, "voice")}
                        Write one post. Keep it within typical platform length norms.
                    """.trimIndent()
            )
        },

        Template(
            id = "code_explain",
            title = "Code Explainer",
            description = "Plain-English walkthrough of a code snippet.",
            icon = Icons.Outlined.Code,
            category = "Developer",
            fields = listOf(
                TemplateField("language", "Language", "e.g. Kotlin, Python"),
                TemplateField("code", "Code", multiline = true)
            )
        ) { m ->
            BuiltPrompt(
                system = "You are a senior engineer who explains code clearly without being condescending.",
                user = """
                        Explain this ${get(m, "language")} code step by step. Call out any bugs or smells.
                        ```
                        ${get(m, "code")}
                        ```
                    """.trimIndent()
            )
        },

        Template(
            id = "code_refactor",
            title = "Code Refactor",
            description = "Cleaner, idiomatic version of a code snippet.",
            icon = Icons.Outlined.Tune,
            category = "Developer",
            fields = listOf(
                TemplateField("language", "Language", "e.g. Kotlin, Python"),
                TemplateField("code", "Code", multiline = true),
                TemplateField("goals", "Refactor goals", "e.g. readability, perf")
            )
        ) { m ->
            BuiltPrompt(
                system = "You are a senior engineer. Return refactored code in a fenced block, then a short bullet list of changes.",
                user = """
                        Refactor this ${get(m, "language")} code with goals: ${get(m, "goals")}.
                        ```
                        ${get(m, "code")}
                        ```
                    """.trimIndent()
            )
        },

        Template(
            id = "summarize",
            title = "Summarize",
            description = "TL;DR + 3 key takeaways from any text.",
            icon = Icons.Outlined.Summarize,
            category = "Productivity",
            fields = listOf(TemplateField("text", "Text to summarize", multiline = true))
        ) { m ->
            BuiltPrompt(
                system = "You are a precise editor. Return: a one-sentence TL;DR, then 3 bullet takeaways.",
                user = "Summarize:\n${get(m, "text")}"
            )
        },

        Template(
            id = "grammar_fix",
            title = "Grammar Fixer",
            description = "Corrects grammar while preserving voice.",
            icon = Icons.Outlined.Edit,
            category = "Productivity",
            fields = listOf(TemplateField("text", "Text", multiline = true))
        ) { m ->
            BuiltPrompt(
                system = "You correct grammar and clarity. Keep the original voice. Return only the corrected text.",
                user = get(m, "text")
            )
        },

        Template(
            id = "translate",
            title = "Translate",
            description = "Translate text into any language.",
            icon = Icons.Outlined.Translate,
            category = "Productivity",
            fields = listOf(
                TemplateField("target", "Target language", "e.g. French, Arabic"),
                TemplateField("text", "Text", multiline = true)
            )
        ) { m ->
            BuiltPrompt(
                system = "You are a professional translator. Preserve tone and idiom. Return only the translation.",
                user = "Translate to ${get(m, "target")}:\n${get(m, "text")}"
            )
        }
    )

    /**
     * Performs a linear scan and returns the first template whose id matches exactly,
     * case-sensitively, or null when none does; if two entries ever shared an id, only the earlier
     * one in the list could be reached. With ten entries the scan cost is negligible.
     */
    fun byId(id: String): Template? = all.firstOrNull { it.id == id }

    /**
     * Recomputed on every access rather than stored, keeping category names in order of first
     * appearance and without repeats; with the current list this gives Writing, Marketing,
     * Developer, Productivity. A category is listed as long as at least one template uses it, so
     * adding a template with a new category string adds that category automatically.
     */
    val categories: List<String>
        get() = all.map { it.category }.distinct()
}
