package invader.nomi.geek.toyotafsd;

/**
 * The Service department's phone number and e-mail address.
 */
public class ServiceContactActivity extends ContactActivity {

    @Override
    protected String department() {
        return "Service";
    }

    @Override
    protected int phoneNumber() {
        return R.string.service_phone;
    }

    @Override
    protected int emailAddress() {
        return R.string.service_email;
    }
}
