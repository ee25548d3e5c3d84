/*
 * Copies each OFX investment position entry onto a portfolio's holdings. An entry first finds its
 * holding by matching the parsed security, and a new holding is added when none matches, so
 * several entries for one security update the same holding. Shared fields are applied first:
 * price, units, value, dates, memo, currency, sub-account and long/short. After that, the entry's
 * concrete subclass picks the security category and any extra fields for that kind. Optional
 * fields are written only when present, so a value already on a reused holding survives an entry
 * that omits it.
 */
package com.talvefen.catalina.ofx.parser;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.common.ParseUtil;
import com.talvefen.catalina.ofx.generated.AbstractPositionBase;
import com.talvefen.catalina.ofx.generated.Currency;
import com.talvefen.catalina.ofx.generated.InvestmentPosition;
import com.talvefen.catalina.ofx.generated.InvestmentPositionList;
import com.talvefen.catalina.ofx.generated.PositionDebt;
import com.talvefen.catalina.ofx.generated.PositionMutualFund;
import com.talvefen.catalina.ofx.generated.PositionOption;
import com.talvefen.catalina.ofx.generated.PositionOther;
import com.talvefen.catalina.ofx.generated.PositionStock;
import com.talvefen.catalina.ofx.generated.PositionTypeEnum;
import com.talvefen.catalina.ofx.generated.SecuredEnum;
import com.talvefen.catalina.ofx.generated.SubAccountEnum;
import com.talvefen.invest.shared.datatypes.InvestmentAccountCashType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionCoverType;
import com.talvefen.invest.shared.datatypes.PositionType;
import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Stateless holder: its only method is static and all its state lives in the portfolio passed in.
 */
public class OFXParserInvestmentPositions {

  public static void parseInvestmentPositions(PortfolioValueModel portfolio, InvestmentPositionList positionList, ImportSettings importSettings) {
    for (AbstractPositionBase positionBase : positionList.getPOSMFOrPOSSTOCKOrPOSDEBT()) {
      InvestmentPosition investmentPosition = positionBase.getINVPOS();
      // An entry without a security id has nothing to match a holding on, so it is dropped without
      // touching the portfolio.
      if (investmentPosition == null || investmentPosition.getSECID() == null) {
        continue;
      }
      SecurityDomainModel sdm = ParseUtil.parseOFXSecurity(investmentPosition.getSECID());
      // A match returns the existing holding, whose security object may differ from sdm; all later
      // writes go to the holding and its security.
      PositionValueModel ppvm = portfolio.resolvePositionBySecurity(sdm);
      // create a new position holding if needed
      if (ppvm == null) {
        // add position holding
        ppvm = new PositionValueModel(portfolio, -1L);
        ppvm.setSecurity(sdm);
        // The new holding is added at once, so a later entry for the same security resolves to it.
        portfolio.addPosition(ppvm, false);
      }
      // Price, units and market value are written on every entry, unlike the optional fields
      // below, so the last entry for a security wins.
      ppvm.setUnitPrice(ParseUtil.parseOfxNumeric(investmentPosition.getUNITPRICE(), importSettings));
      ppvm.setUnits(ParseUtil.parseOfxNumeric(investmentPosition.getUNITS(), importSettings));
      ppvm.setMarketValue(ParseUtil.parseOfxNumeric(investmentPosition.getMKTVAL(), importSettings));
      // The date and memo are set only when present, so an entry without them keeps the values
      // already on a reused holding.
      if (StringUtils.isValid(investmentPosition.getDTPRICEASOF())) {
        ppvm.setDatePriceOf(DateUtil.OFXtoDate(investmentPosition.getDTPRICEASOF()));
      }
      if (StringUtils.isValid(investmentPosition.getMEMO())) {
        ppvm.setComments(StringUtils.xmlUnescape(investmentPosition.getMEMO()));
      }
      Currency currency = investmentPosition.getCURRENCY();
      // The currency goes onto the holding's security, which changes every holding that shares
      // that security object.
      if (currency != null && ppvm.getSecurity() != null) {
        try {
          ppvm.getSecurity().setCurrency(java.util.Currency.getInstance(currency.getCURSYM().value()));
        } catch (Exception e) {
          // unknown currency code - keep the security's current currency
        }
      }
      // A sub-account value other than the four matched leaves the margin type as it was.
      if (investmentPosition.getHELDINACCT() != null) {
        if (investmentPosition.getHELDINACCT() == SubAccountEnum.CASH) {
          ppvm.setMarginType(InvestmentAccountCashType.CASH);
        } else if (investmentPosition.getHELDINACCT() == SubAccountEnum.MARGIN) {
          ppvm.setMarginType(InvestmentAccountCashType.MARGIN);
        } else if (investmentPosition.getHELDINACCT() == SubAccountEnum.SHORT) {
          ppvm.setMarginType(InvestmentAccountCashType.SHORT);
        } else if (investmentPosition.getHELDINACCT() == SubAccountEnum.OTHER) {
          ppvm.setMarginType(InvestmentAccountCashType.OTHER);
        }
      }
      if (investmentPosition.getPOSTYPE() != null) {
        // Any non-null value other than LONG maps to SHORT.
        ppvm.setPositionType(investmentPosition.getPOSTYPE() == PositionTypeEnum.LONG ? PositionType.LONG : PositionType.SHORT);
      }
      // The category is set on the held security, which for an existing position is not the
      // freshly parsed sdm.
      if (positionBase instanceof PositionMutualFund) {
        ppvm.getSecurity().setCategory(SecurityCategory.MUTUALFUND);
        // The reinvest flags come from the enum's text through StringUtils.parseBoolean, and each
        // is set only when the element exists.
        if (((PositionMutualFund) positionBase).getREINVCG() != null) {
          ppvm.setReinvestCapitalGains(StringUtils.parseBoolean(((PositionMutualFund) positionBase).getREINVCG().value()));
        }
        if (((PositionMutualFund) positionBase).getREINVDIV() != null) {
          ppvm.setReinvestDividents(StringUtils.parseBoolean(((PositionMutualFund) positionBase).getREINVDIV().value()));
        }
        // Street and user unit counts are optional; blank strings are skipped instead of being
        // parsed.
        if (StringUtils.isValid(((PositionMutualFund) positionBase).getUNITSSTREET())) {
          ppvm.setUnitsStreet(ParseUtil.parseOfxNumeric(((PositionMutualFund) positionBase).getUNITSSTREET(), importSettings));
        }
        if (StringUtils.isValid(((PositionMutualFund) positionBase).getUNITSUSER())) {
          ppvm.setUnitsUser(ParseUtil.parseOfxNumeric(((PositionMutualFund) positionBase).getUNITSUSER(), importSettings));
        }
      } else if (positionBase instanceof PositionDebt) {
        ppvm.getSecurity().setCategory(SecurityCategory.BOND);
      } else if (positionBase instanceof PositionOption) {
        ppvm.getSecurity().setCategory(SecurityCategory.OPTION);
        // Any non-null value other than COVERED is stored as NAKED; a missing value leaves the
        // cover type unchanged.
        if (((PositionOption) positionBase).getSECURED() != null) {
          if (((PositionOption) positionBase).getSECURED() == SecuredEnum.COVERED) {
            ppvm.setOptionCoverType(InvestmentOptionCoverType.COVERED);
          } else {
            ppvm.setOptionCoverType(InvestmentOptionCoverType.NAKED);
          }
        }
      } else if (positionBase instanceof PositionStock) {
        ppvm.getSecurity().setCategory(SecurityCategory.STOCK);
        // Stocks carry a dividend reinvest flag but no capital gains flag, unlike mutual funds.
        if (((PositionStock) positionBase).getREINVDIV() != null) {
          ppvm.setReinvestDividents(StringUtils.parseBoolean(((PositionStock) positionBase).getREINVDIV().value()));
        }
        if (StringUtils.isValid(((PositionStock) positionBase).getUNITSSTREET())) {
          ppvm.setUnitsStreet(ParseUtil.parseOfxNumeric(((PositionStock) positionBase).getUNITSSTREET(), importSettings));
        }
        if (StringUtils.isValid(((PositionStock) positionBase).getUNITSUSER())) {
          ppvm.setUnitsUser(ParseUtil.parseOfxNumeric(((PositionStock) positionBase).getUNITSUSER(), importSettings));
        }
      } else if (positionBase instanceof PositionOther) {
        // An entry matching none of these subclasses keeps its security's current category.
        ppvm.getSecurity().setCategory(SecurityCategory.OTHER);
      }
    }
  }
}
