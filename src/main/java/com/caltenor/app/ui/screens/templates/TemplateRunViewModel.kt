/*
 * Holds one template run in a StateFlow: the template, the inputs by field key, a running flag,
 * the output and an error. load must come first, because run returns at once while no template is
 * set. onInputChange merges each edit into the inputs map. run builds the system and user prompt
 * from the template and the current inputs, then sends it to AIRepository. It stores either the
 * reply text or the error message.
 */
package com.caltenor.app.ui.screens.templates

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.caltenor.app.data.repository.AIMessage
import com.caltenor.app.data.repository.AIRepository
import com.caltenor.app.di.ServiceLocator
import com.caltenor.app.domain.templates.TemplatesCatalog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TemplateRunViewModel(private val repo: AIRepository) : ViewModel() {

    private val _state = MutableStateFlow(TemplateRunUiState())
    val state: StateFlow<TemplateRunUiState> = _state.asStateFlow()

    /** Opening another template starts from empty inputs; reopening the same one keeps them. */
    fun load(id: String) {
        // For example, open template a, type, go back, then open a again: the inputs stay. Opening
        // b instead builds a new state, which also drops the output and error left from a.
        if (_state.value.template?.id != id) _state.value = TemplateRunUiState(template = TemplatesCatalog.byId(id))
    }

    /**
     * Adding a pair replaces the value under an existing key and adds a new key otherwise.
     */
    fun onInputChange(key: String, value: String) = _state.update { it.copy(inputs = it.inputs + (key to value)) }

    fun run() {
        val s = _state.value
        val template = s.template ?: return
        if (s.isRunning) return
        // Built from the snapshot before any state change, so edits made while the run is in
        // flight do not reach this request.
        val prompt = template.build(s.inputs)
        // Clearing output hides the previous result as soon as the run starts.
        _state.update { it.copy(isRunning = true, output = "", error = null) }
        viewModelScope.launch {
            // Only the system and user messages go out, so earlier runs never become part of the
            // conversation and each run stands alone.
            repo.chat(listOf(AIMessage("system", prompt.system), AIMessage("user", prompt.user)))
                .onSuccess { out -> _state.update { it.copy(isRunning = false, output = out) } }
                .onFailure { err -> _state.update { it.copy(isRunning = false, error = err.message ?: "Run failed.") } }
        }
    }

    companion object {
        /**
         * modelClass is ignored, as in ChatViewModel's factory, and the repository comes from
         * ServiceLocator.
         */
        val Factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TemplateRunViewModel(ServiceLocator.aiRepository) as T
        }
    }
}
