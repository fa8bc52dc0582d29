package com.quatevex.yjj

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import org.junit.Test

/**
 * The README's start command (not part of the test run): the replacement server, then YJJApp and
 * MainActivity as the launcher starts them; prints the texts that the start screen shows.
 */
class StartApp : AppTest() {
    @Test
    fun start() {
        launch()
        waitForText("账号登录")
        compose.waitForIdle()
        println("---- start screen (server ${server.baseUrl}) ----")
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            .forEach { node -> println(node.config[SemanticsProperties.Text].joinToString(" ")) }
    }
}
