/*
 * Names who produced a chat message: the user, assistant or system.
 */
package com.caltenor.app.domain.model

enum class Role { User, Assistant, System }
