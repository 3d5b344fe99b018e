package di

import com.pritelor.core.model.ServiceLocator
import kotlin.reflect.KClass

/** The product's service locator, under the name the navigation uses. */
fun serviceRegistry(): ServiceLocator = ServiceLocator.getInstance()

/** Looks a component up by type (ServiceLocator.resolve). */
fun <T : Any> ServiceLocator.resolve(type: KClass<T>): T = get(type.java)
