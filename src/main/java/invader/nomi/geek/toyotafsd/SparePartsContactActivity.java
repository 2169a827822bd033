package invader.nomi.geek.toyotafsd;

/**
 * The Spare Parts department's phone number and e-mail address.
 */
public class SparePartsContactActivity extends ContactActivity {

    @Override
    protected String department() {
        return "Spare Parts";
    }

    @Override
    protected int phoneNumber() {
        return R.string.parts_phone;
    }

    @Override
    protected int emailAddress() {
        return R.string.parts_email;
    }
}
