package invader.nomi.geek.toyotafsd;

/**
 * The Toyota Sure department's phone number and e-mail address.
 */
public class TSureContactActivity extends ContactActivity {

    @Override
    protected String department() {
        return "Toyota Sure";
    }

    @Override
    protected int phoneNumber() {
        return R.string.tsure_phone;
    }

    @Override
    protected int emailAddress() {
        return R.string.tsure_email;
    }
}
