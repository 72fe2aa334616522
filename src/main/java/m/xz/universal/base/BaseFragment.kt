/*
 * Fragment template in which the subclass names its layout, and onCreateView inflates it without
 * attaching it. Once the view exists, initView, initData and initClick run in that fixed order.
 * Data setup can therefore use views found in initView, and click handlers can rely on both.
 */
package m.xz.universal.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    abstract fun initLayoutId(): Int
    abstract fun initView(v: View)
    abstract fun initData()
    abstract fun initClick()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(initLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view)
        initData()
        initClick()
    }
}
