package com.pritelor.library.feature.today.domain

/** The Today header: greeting, date line and the picture for the part of the day. */
data class GreetingItem(
    val title: String,
    val subtitle: String,
    val imageUrl: String?
)
