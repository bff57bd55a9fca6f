package app.addclient.basicinfo

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_add_client_basic_info.*
import velrato.android.virtuagym.pro.roeprofa.R

/**
 * Hosts the basic info form; Done validates it and closes the form when all fields pass.
 */
class AddClientBasicInfoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_client_basic_info)
        // The cast throws unless basic_info in this layout is an AddClientBasicInfoFragment.
        val form = supportFragmentManager.findFragmentById(R.id.basic_info) as AddClientBasicInfoFragment
        // On a failed validation the form shows its errors and the screen stays open.
        done.setOnClickListener { if (form.validate() == null) form.finish() }
    }
}
