/*
 * Common supertype for view model factories, adding nothing to ViewModelProvider.Factory.
 */
package app.viewmodel

import androidx.lifecycle.ViewModelProvider

abstract class BaseViewModelFactory : ViewModelProvider.Factory
