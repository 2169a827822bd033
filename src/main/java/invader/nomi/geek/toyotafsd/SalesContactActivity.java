package invader.nomi.geek.toyotafsd;

/**
 * The Sales department's phone number and e-mail address.
 */
public class SalesContactActivity extends ContactActivity {

    @Override
    protected String department() {
        return "Sales";
    }

    @Override
    protected int phoneNumber() {
        return R.string.sales_phone;
    }

    @Override
    protected int emailAddress() {
        return R.string.sales_email;
    }
}
