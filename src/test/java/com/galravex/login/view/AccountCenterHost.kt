package com.galravex.login.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galravex.lib.SDKContextHolder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The host of the user centre, as a game would be: it hands its Context to the SDK, starts
 * AccountActivity under Robolectric, prints the words and images that show and saves the screen
 * to target/account_center.png. Not part of the test run: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountCenterHost {

    @Test
    fun start() {
        SDKContextHolder.setContext(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AccountActivity::class.java).setup().visible().get()
        val root = activity.window.decorView
        show(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/account_center.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun show(view: View) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is TextView -> println("text: ${view.text}")
            is ImageView -> println("image: ${view.drawable?.javaClass?.simpleName}")
            is ViewGroup -> for (i in 0 until view.childCount) show(view.getChildAt(i))
        }
    }
}
