/*
 * Hands the received scope and a new ItemListCollector for owner to n1_2.e.
 */
package app.playerui

import app.ui5.n1_2

class SessionObserver(private val owner: j_2) : suspend (t1.z_2) -> Unit {

    override suspend fun invoke(scope: t1.z_2) {
        n1_2.e(scope, ItemListCollector(owner))
    }
}
